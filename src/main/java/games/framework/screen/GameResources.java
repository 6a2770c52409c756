package games.framework.screen;

/**
 * The type of GameData.resources, which nothing sets or reads.
 */
public interface GameResources {
}
