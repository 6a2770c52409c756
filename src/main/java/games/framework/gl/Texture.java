/*
 * Loads a bitmap asset through FileIO, uploads it to a new GL texture name and keeps its pixel
 * size for TextureRegion. It calls GL in its constructor, so it must be created on the render
 * thread after GLGame has set the GL10 in onSurfaceCreated.
 */
package games.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import games.framework.FileIO;
import games.framework.impl.GLGame;
import games.framework.impl.GLGraphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image from the assets, uploaded to GL. A new GL surface loses every texture, so reload
 * uploads it again.
 */
public class Texture {
    final GLGraphics glGraphics;
    final FileIO fileIO;
    final String fileName;
    int textureId;
    public int width, height;

    public Texture(GLGame glGame, String fileName) {
        this.glGraphics = glGame.glGraphics;
        this.fileIO = glGame.getFileIO();
        this.fileName = fileName;
        load();
    }

    private void load() {
        GL10 gl = glGraphics.getGL();
        int[] textureIds = new int[1];
        // Every load generates a fresh texture name, reload included.
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];
        try (InputStream in = fileIO.readAsset(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The texture must be bound first, because texImage2D and glTexParameterf act on the
            // bound texture.
            bind();
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            // Nearest filtering keeps the pixels sharp when scaled.
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
            // Unbinding leaves texture 0 bound; SpriteBatcher binds the texture again in
            // beginBatch.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
            // TextureRegion divides by these pixel sizes to get texture coordinates.
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            // The uploaded copy lives in GL, so the bitmap's pixels can be freed.
            bitmap.recycle();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
        }
    }

    public void reload() {
        load();
    }

    public void bind() {
        glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }

    public void dispose() {
        glGraphics.getGL().glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
