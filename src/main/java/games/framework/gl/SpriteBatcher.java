/*
 * Builds the vertex data for textured quads in a float array and draws them from direct buffers
 * with one glDrawElements per batch. Callers bind a texture with beginBatch, add sprites with
 * drawSprite, then draw with endBatch on the GL thread. The index buffer is built once, because
 * every quad uses the same pattern.
 */
package games.framework.gl;

import games.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Gathers the sprites of one texture between beginBatch and endBatch and draws them in one call.
 * Each sprite is four vertices of x, y, u and v.
 */
public class SpriteBatcher {
    final GLGraphics glGraphics;
    final float[] verticesBuffer;
    final FloatBuffer vertices;
    final ShortBuffer indices;
    int bufferIndex;
    int numSprites;

    public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
        this.glGraphics = glGraphics;
        // Each sprite takes four vertices of four floats. At most maxSprites sprites fit in a
        // batch; adding more throws ArrayIndexOutOfBoundsException.
        this.verticesBuffer = new float[maxSprites * 4 * 4];
        // The buffers are direct and in native order, at four bytes a float, so GL can read them.
        this.vertices = ByteBuffer.allocateDirect(verticesBuffer.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        short[] quadIndices = new short[maxSprites * 6];
        // A quad's two triangles share corners j and j+2; for example, sprite 1 gets the indices
        // 4, 5, 6, 6, 7, 4.
        for (int i = 0, j = 0; i < quadIndices.length; i += 6, j += 4) {
            quadIndices[i] = (short) j;
            quadIndices[i + 1] = (short) (j + 1);
            quadIndices[i + 2] = (short) (j + 2);
            quadIndices[i + 3] = (short) (j + 2);
            quadIndices[i + 4] = (short) (j + 3);
            quadIndices[i + 5] = (short) j;
        }
        this.indices = ByteBuffer.allocateDirect(quadIndices.length * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        // flip sets the limit and puts the position back to 0, ready for GL to read.
        indices.put(quadIndices).flip();
    }

    public void beginBatch(Texture texture) {
        texture.bind();
        // Resetting both counts drops whatever was left from the previous batch.
        numSprites = 0;
        bufferIndex = 0;
    }

    public void endBatch() {
        GL10 gl = glGraphics.getGL();
        vertices.clear();
        // Only the first bufferIndex floats are copied, which are the ones added in this batch.
        vertices.put(verticesBuffer, 0, bufferIndex);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        vertices.position(0);
        // A stride of 16 bytes is one vertex; moving to position 2 makes the texture-coordinate
        // pointer start at u.
        gl.glVertexPointer(2, GL10.GL_FLOAT, 16, vertices);
        vertices.position(2);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, vertices);
        indices.position(0);
        // Six indices per sprite.
        gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    /**
     * Centred on x and y; a negative width mirrors the region.
     */
    public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
        addQuad(x - width / 2, y - height / 2, x + width / 2, y + height / 2, region);
    }

    /**
     * At the region's own size, centred on x and standing on y; a negative direction mirrors it.
     */
    public void drawSprite(float x, float y, int direction, TextureRegion region) {
        // For example, direction -1 with a region 32 pixels wide gives a halfWidth of -16, so x1
        // is x + 16 and x2 is x - 16, which mirrors the u coordinates.
        float halfWidth = direction * region.width / 2;
        addQuad(x - halfWidth, y, x + halfWidth, y + region.height, region);
    }

    private void addQuad(float x1, float y1, float x2, float y2, TextureRegion region) {
        // Corners go lower-left, lower-right, upper-right, then upper-left. The bottom edge uses
        // v2 because v1 is the region's top row in the image.
        addVertex(x1, y1, region.u1, region.v2);
        addVertex(x2, y1, region.u2, region.v2);
        addVertex(x2, y2, region.u2, region.v1);
        addVertex(x1, y2, region.u1, region.v1);
        numSprites++;
    }

    private void addVertex(float x, float y, float u, float v) {
        verticesBuffer[bufferIndex++] = x;
        verticesBuffer[bufferIndex++] = y;
        verticesBuffer[bufferIndex++] = u;
        verticesBuffer[bufferIndex++] = v;
    }
}
