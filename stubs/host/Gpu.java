/*
 * Stand-in for the device's GPU (Robolectric's GLES20 does nothing and answers shader and
 * program status only in int[] forms): a GL20 (and the GL10 that libGDX sizes the viewport with)
 * that draws nothing, reports every shader compiled and every program linked, hands out fresh
 * object ids and answers glGetString.
 */
package host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Gpu implements InvocationHandler {
	private int lastId;

	/** A GL that is both the GL20 libGDX draws with and the GL10 it sets the viewport with. */
	public static GL20 create() {
		return (GL20) Proxy.newProxyInstance(Gpu.class.getClassLoader(),
				new Class<?>[] { GL20.class, GL10.class }, new Gpu());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		Class<?> type = method.getReturnType();
		if (name.startsWith("glGen") || name.startsWith("glCreate")) {
			for (Object arg : args == null ? new Object[0] : args) {
				if (arg instanceof IntBuffer) {
					IntBuffer ids = (IntBuffer) arg;
					while (ids.hasRemaining()) ids.put(++lastId);
				}
			}
			return type == int.class ? ++lastId : null;
		}
		if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
			((IntBuffer) args[2]).put(0, 1);
		}
		if (type == String.class) return "";
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == float.class) return 0f;
		if (name.equals("hashCode")) return System.identityHashCode(proxy);
		if (name.equals("equals")) return proxy == args[0];
		if (name.equals("toString")) return "Gpu";
		return null;
	}
}
