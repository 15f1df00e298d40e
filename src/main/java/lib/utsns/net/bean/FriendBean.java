package lib.utsns.net.bean;

import java.io.Serializable;

/**
 * A person in the contacts lists (friends, follows, fans, visitors): a company, government or
 * park with its page url.
 */
public class FriendBean implements Serializable {
    private String name;
    private String logo;
    private String url;
    private int user_type;
    private String company_type;
    private String park_type;
    private String address;
    private String company_slogan;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * The person's page.
     */
    public String getUrl() {
        return url;
    }

    public int getUser_type() {
        return user_type;
    }

    public String getCompany_type() {
        return company_type;
    }

    public String getPark_type() {
        return park_type;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany_slogan() {
        return company_slogan;
    }
}
