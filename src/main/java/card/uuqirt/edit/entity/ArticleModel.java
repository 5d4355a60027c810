/*
 * Serializable holder for an article's title, description, image address and link.
 */
package card.uuqirt.edit.entity;

import java.io.Serializable;

public class ArticleModel implements Serializable {
    public String title;//标题
    public String des;//描述
    public String img1;//图片地址
    public String url;

    /**
     * This constructor leaves des null, so readers must handle a missing description.
     */
    public ArticleModel(String title, String img1, String url) {
        this.title = title;
        this.img1 = img1;
        this.url = url;
    }

    public ArticleModel(String title, String des, String img1, String url) {
        this.title = title;
        this.des = des;
        this.img1 = img1;
        this.url = url;
    }
}
