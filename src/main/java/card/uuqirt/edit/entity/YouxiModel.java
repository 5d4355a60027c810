/*
 * A record that LitePal can persist, with nine public String fields and no methods; each field
 * stays null until assigned.
 */
package card.uuqirt.edit.entity;

import org.litepal.crud.LitePalSupport;

public class YouxiModel extends LitePalSupport {
    public String sysId;
    public String title;
    public String renqi;
    public String yunyingshang;
    public String type;
    public String score;
    public String biaoqian;
    public String huamian;
    public String image;
}
