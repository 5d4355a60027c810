/*
 * Single-method callback that receives a CardModel when called.
 */
package card.uuqirt.edit.entity;

public interface HomeItemClickListener {
    void click(CardModel cardModel);
}
