/*
 * Entity for an expandable group whose children field is parsed as a list of Child. The
 * ExpandableGroup accessors read that list by index, returning null or zero when it is absent, and
 * copy builds a new group with duplicated children.
 */
package lib.ut.model.group;

import java.util.ArrayList;
import java.util.List;

import lib.ys.model.Entity;
import lib.ys.model.annotation.ListModel;

public class Group extends Entity<Group.GroupField> implements ExpandableGroup {

    /**
     * duplicate and clone both delegate to copy, so each produces a Group with its own Child
     * objects.
     */
    @Override
    public Entity duplicate() {
        return copy();
    }

    @Override
    public Object getChildItem(int index) {
        return getChild(index);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public enum GroupField {id, name, @ListModel(type = Child.class) children}

    public Child getChild(int index) {
        List<Child> children = getChildren();
        // An index at or past the end yields null rather than an exception; e.g. with 3 children,
        // getChild(3) returns null.
        if (children != null && children.size() > index) {
            return children.get(index);
        }
        return null;
    }

    @Override
    public List<Child> getChildren() {
        return getList(GroupField.children);
    }

    @Override
    public int getChildCount() {
        List<Child> children = getChildren();
        return children == null ? 0 : children.size();
    }

    /**
     * Copies this group together with a copy of each of its children.
     */
    public Group copy() {
        Group g = new Group();
        g.putAll(this);
        // putAll brings over every field, then a non-empty children list is replaced with
        // duplicated Child objects so edits to the copy's children leave this group's children
        // unchanged; a null or empty list is left as putAll set it.
        if (getChildren() != null && !getChildren().isEmpty()) {
            List<Child> list = new ArrayList<>();
            for (Child child : getChildren()) {
                list.add((Child) child.duplicate());
            }
            g.put(GroupField.children, list);
        }
        return g;
    }
}
