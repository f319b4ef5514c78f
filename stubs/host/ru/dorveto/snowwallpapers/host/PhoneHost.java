package ru.dorveto.snowwallpapers.host;

import android.content.Context;
import android.content.ContextWrapper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's render thread and GPU, which Robolectric does not have: it sets up
 * Gdx.app, files, graphics, input and a GL20 that draws nothing (shaders compile, programs link,
 * ids are handed out, drawn quads are counted), then calls create, resize and render as the GL
 * thread would. Posted runnables run before each frame.
 */
public final class PhoneHost {
	public final int width;
	public final int height;
	/** The finger, in screen pixels, and the accelerometer, in m/s². */
	public boolean touched;
	public int touchX;
	public int touchY;
	public float accelX;
	public float accelY = 9.81f;
	/** Quads (sprites) the GL was asked to draw since the last reset. */
	public int quadsDrawn;

	private final ApplicationListener listener;
	private final List<Runnable> posted = new ArrayList<>();
	private int nextId = 1;
	private long lastFrame = System.nanoTime();
	private float deltaTime;

	public PhoneHost(Context context, ApplicationListener listener, int width, int height) {
		this.listener = listener;
		this.width = width;
		this.height = height;
		GdxNativesLoader.load();
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> gl(method.getName(), args, method.getReturnType()));
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		Gdx.files = new DefaultAndroidFiles(context.getAssets(), (ContextWrapper) context, false);
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class}, (proxy, method, args) -> app(proxy, method.getName(), args));
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return PhoneHost.this.width; }
			@Override public int getHeight() { return PhoneHost.this.height; }
			@Override public int getBackBufferWidth() { return PhoneHost.this.width; }
			@Override public int getBackBufferHeight() { return PhoneHost.this.height; }
			@Override public float getDeltaTime() { return deltaTime; }
			@Override public GL20 getGL20() { return gl; }
		};
		Gdx.input = new MockInput() {
			@Override public boolean isTouched() { return touched; }
			@Override public int getX() { return touchX; }
			@Override public int getY() { return touchY; }
			@Override public float getAccelerometerX() { return accelX; }
			@Override public float getAccelerometerY() { return accelY; }
		};
	}

	private Object gl(String name, Object[] args, Class<?> type) {
		switch (name) {
		case "glCreateShader": case "glCreateProgram": case "glGenTexture": case "glGenBuffer": case "glGenFramebuffer": case "glGenRenderbuffer":
			return nextId++;
		case "glGetShaderiv": case "glGetProgramiv":
			((IntBuffer) args[2]).put(0, 1);
			return null;
		case "glGetActiveAttrib":
			return "a_position";
		case "glGetActiveUniform":
			return "u_projTrans";
		case "glDrawElements": case "glDrawArrays":
			quadsDrawn += (Integer) args[name.equals("glDrawArrays") ? 2 : 1] / 6;
			return null;
		default:
			if (type == int.class) return 0;
			if (type == boolean.class) return false;
			if (type == String.class) return "";
			return null;
		}
	}

	private Object app(Object proxy, String name, Object[] args) {
		switch (name) {
		case "log": case "error": case "debug":
			System.out.println(args[0] + ": " + args[1]);
			return null;
		case "postRunnable":
			synchronized (posted) {
				posted.add((Runnable) args[0]);
			}
			return null;
		case "getType":
			return Application.ApplicationType.Android;
		case "getApplicationListener":
			return listener;
		case "getGraphics":
			return Gdx.graphics;
		case "getInput":
			return Gdx.input;
		case "getFiles":
			return Gdx.files;
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == args[0];
		case "toString":
			return "PhoneHost application";
		default:
			return null;
		}
	}

	/** Plays the GL thread's start: the surface is created, then sized. */
	public void create() {
		listener.create();
		listener.resize(width, height);
	}

	/** Plays one frame of the GL thread. */
	public void frame() {
		List<Runnable> toRun;
		synchronized (posted) {
			toRun = new ArrayList<>(posted);
			posted.clear();
		}
		for (Runnable runnable : toRun) runnable.run();
		long now = System.nanoTime();
		deltaTime = (now - lastFrame) / 1e9f;
		lastFrame = now;
		listener.render();
	}

	/** Plays frames until done holds, at most maxFrames; returns how many it played. */
	public int frameUntil(java.util.function.BooleanSupplier done, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (done.getAsBoolean()) return i;
			frame();
			try {
				// the phone's display paces the GL thread
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return maxFrames;
	}

	/** Reads a field of the scene's objects, as a debugger would, to print or check what it shows. */
	public static Object field(Object owner, String name) throws ReflectiveOperationException {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field f = type.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

}
