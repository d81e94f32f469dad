/*
 * Declares an empty class with no fields or methods.
 */
package app.detail.player;

public class Placeholder {
}
