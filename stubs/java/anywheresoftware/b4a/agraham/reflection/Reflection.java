// Stand-in for the Reflection library: calls methods by name on Target or on a class.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
    public Object Target;

    public Object RunMethod(String method) throws Exception {
        return Target.getClass().getMethod(method).invoke(Target);
    }

    // The types are class names, one for each argument.
    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        Class<?>[] classes = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) {
            classes[i] = Class.forName(types[i]);
        }
        return Class.forName(className).getMethod(method, classes).invoke(null, args);
    }
}
