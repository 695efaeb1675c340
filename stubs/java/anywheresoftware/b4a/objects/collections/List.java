// Stand-in for the B4A runtime's List: a list of any objects.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

public class List {
    private java.util.List<Object> items;

    public void Initialize() {
        items = new ArrayList<>();
    }

    public void Initialize2(List other) {
        // This copies the other list's items, unlike B4A, where the two lists share one backing
        // list.
        items = new ArrayList<>(other.items);
    }

    public void Add(Object item) {
        items.add(item);
    }

    public Object Get(int index) {
        return items.get(index);
    }

    public int getSize() {
        return items.size();
    }
}
