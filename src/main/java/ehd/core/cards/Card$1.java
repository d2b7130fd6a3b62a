/*
 * Declares an empty, package-private final class with no members.
 */
package ehd.core.cards;

 final class Card$1 {
}
