package lib.ut.model.group;

import java.util.List;

/**
 * A group row of an expandable list with its children.
 */
public interface ExpandableGroup {

    Object getChildItem(int index);

    List<?> getChildren();

    int getChildCount();
}
