/*
 * Marker class with no fields; only its type carries meaning.
 */
package card.uuqirt.edit.entity;

public final class RefreshWorkEvent {
}
