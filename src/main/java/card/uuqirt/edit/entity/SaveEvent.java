/*
 * Marker class with no fields; only its type carries meaning.
 */
package card.uuqirt.edit.entity;

public class SaveEvent {
}
