package lib.ut.model.group;

import java.util.List;

/**
 * A group entity that holds a list of children (GroupVip holds its vips, CompanyTag its sub tags),
 * read by position.
 */
public interface BaseChatFragment {

    Object getItem(int position);

    List<?> getChildren();

    int getCount();
}
