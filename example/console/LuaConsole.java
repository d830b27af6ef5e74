/*
 * Reads commands from standard input, one per line, and runs each as a call of a public static
 * TwoEightBarSfs method found by reflection. Each line is split on whitespace, and a method is
 * matched by its name and argument count. The words are then converted to the method's parameter
 * types. A failing line prints an error and the loop goes on to the next line.
 */
package console;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.TwoEightBarSfs;

/**
 * The host's part as a console: it creates AppActivity as Android would, then turns each line
 * "<method> <args...>" into a call of the TwoEightBarSfs static method of that name and argument
 * count, as the engine's Lua bridge calls static Java methods. What Lua receives prints as it
 * arrives, as the engine stand-in's "lua <id>: <value>" line.
 */
public class LuaConsole {
	public static void main(String[] args) throws IOException {
		// Must run before any command: the constructor stores the instance that
		// AppActivity.getInstance returns, and that static field keeps it alive.
		new AppActivity();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			// A blank or all-space line trims to "" and splits to one empty word, so it is skipped
			// rather than looked up as a method named "".
			if (words[0].isEmpty()) {
				continue;
			}
			try {
				call(words);
			} catch (InvocationTargetException e) {
				System.out.println("error: " + line + ": " + e.getCause());
			} catch (Exception e) {
				// Covers no matching method and a word that Integer.valueOf cannot parse
				// (NumberFormatException).
				System.out.println("error: " + line + ": " + e);
			}
		}
	}

	private static void call(String[] words) throws ReflectiveOperationException {
		for (Method method : TwoEightBarSfs.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			// If two overloads share a name and count, the first that getMethods returns is used,
			// and Java leaves that order unspecified.
			if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(words[0])
					&& types.length == words.length - 1) {
				Object[] values = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					String word = words[i + 1];
					// Only int and boolean are converted, and every other type gets the word as a
					// String; Boolean.valueOf gives false for any word but "true". An argument can
					// never contain a space.
					values[i] = types[i] == int.class ? Integer.valueOf(word)
							: types[i] == boolean.class ? Boolean.valueOf(word) : word;
				}
				method.invoke(null, values);
				return;
			}
		}
		throw new NoSuchMethodException("no static method " + words[0] + " with " + (words.length - 1) + " arguments");
	}
}
