// Stand-in for the DateUtils module: the widgets only name it as a field's type.
package b4a.example;

public class dateutils {
}
