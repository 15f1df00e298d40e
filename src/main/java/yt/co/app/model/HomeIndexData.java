package yt.co.app.model;

import lib.ut.model.ArticleModel;
import lib.ut.model.IndexDemands;
import lib.ut.model.ProductModel;
import lib.ys.model.Entity;

/**
 * The data of the home page: banners, the demands by type, the news and the products.
 */
public class HomeIndexData extends Entity<HomeIndexData.HomeIndexDataField> {

    public enum HomeIndexDataField {
        @lib.ys.model.annotation.EntityList(type = NewBanner.class) banner,
        @lib.ys.model.annotation.EntityRef(type = IndexDemands.class) business_list,
        @lib.ys.model.annotation.EntityList(type = ArticleModel.class) newslist,
        @lib.ys.model.annotation.EntityList(type = ProductModel.class) productService
    }

}
