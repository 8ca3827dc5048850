/*
 * Declares an empty final class with no fields or methods.
 */
package mivevan;

public final class Sprite
{
}
