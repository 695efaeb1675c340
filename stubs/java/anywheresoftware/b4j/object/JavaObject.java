// Stand-in for the JavaObject library: calls a public method of the module's own service by name.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.BA;

public class JavaObject {
    private Object target;

    public void InitializeContext(BA ba) {
        target = ba.service;
    }

    // The method whose parameters are the arguments' own classes.
    public Object RunMethod(String method, Object[] args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
        }
        // Parameter classes must match exactly, so an int parameter gets no Integer argument,
        // unlike JavaObject, which matches primitives.
        return target.getClass().getMethod(method, types).invoke(target, args);
    }
}
