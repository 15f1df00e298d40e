/*
 * Holds a product entry: goods ids and name, picture, type and sub-type with their display texts,
 * introduction, hot label text and detail url.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class ProductModel extends Entity<ProductModel.ProductModelField> {

    public enum ProductModelField {
        id,
        goods_id,
        goods_name,
        picture,
        goods_sub_type,
        goods_type,
        introduction,
        goods_type_text,
        goods_sub_type_text,
        is_hot_text,
        product_detail_url
    }

}
