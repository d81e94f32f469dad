package app.detail.player;

/**
 * Style of the detail player component. The page config sets no style fields for the player, so
 * the style carries none; the player keeps its built-in look.
 */
public class PlayerStyle {
}
