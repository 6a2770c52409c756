package games.framework.gl;

/**
 * A part of a texture given in pixels, kept as texture coordinates and its size.
 */
public class TextureRegion {
    public final Texture texture;
    public final float u1, v1, u2, v2;
    public final float width, height;

    public TextureRegion(Texture texture, float x, float y, float width, float height) {
        this.texture = texture;
        this.u1 = x / texture.width;
        this.v1 = y / texture.height;
        this.u2 = u1 + width / texture.width;
        this.v2 = v1 + height / texture.height;
        this.width = width;
        this.height = height;
    }
}
