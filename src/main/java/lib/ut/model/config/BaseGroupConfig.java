/*
 * Keeps a list of groups and an index from each child's id to its name, built when setGroups is
 * called; subclasses wrap it in a singleton.
 */
package lib.ut.model.config;

import java.util.ArrayList;
import java.util.HashMap;

import lib.ut.model.group.Child;
import lib.ut.model.group.Group;

public abstract class BaseGroupConfig {

    private ArrayList<Group>    groups;
    private HashMap<String, String> nameMap = new HashMap<>();

    /**
     * A null list is ignored and keeps the old groups and index. Entries are added to the existing
     * map, so ids from earlier calls stay and a repeated id takes the later name.
     */
    public void setGroups(ArrayList<Group> groups) {
        if (groups != null) {
            this.groups = groups;
            for(Group group: groups){
                for(Child child : group.getChildren()){
                    nameMap.put(child.getString(Child.ChildField.id),child.getString(Child.ChildField.name));
                }
            }
        }
    }

    /**
     * Both lookups read the same index and give null for an id that setGroups never saw.
     */
    public String getName(String id){
        return nameMap.get(id);
    }
    public String getNameById(String id){
        return nameMap.get(id);
    }


    public ArrayList<Group> getGroups() {
        return groups;
    }
}
