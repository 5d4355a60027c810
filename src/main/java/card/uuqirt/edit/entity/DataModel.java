/*
 * Serializable record, saved through LitePalSupport, with public title and image strings.
 */
package card.uuqirt.edit.entity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class DataModel extends LitePalSupport implements Serializable {
    public String title, image;
}
