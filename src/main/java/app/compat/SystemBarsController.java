/*
 * Hides, shows and styles the status and navigation bars and the on-screen keyboard through an
 * implementation object held in impl, to which every public method forwards unchanged. The window
 * constructor picks InsetsControllerImpl on API 30 and up and LightNavControllerImpl below.
 * InsetsControllerImpl drives a WindowInsetsController, while the Legacy chain edits decor-view
 * system UI visibility flags and window flags. In all of them the IME type bit goes to a
 * SoftwareKeyboardControllerCompat rather than to the bar controls.
 */
package app.compat;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.collection.SimpleArrayMap;
import androidx.core.view.SoftwareKeyboardControllerCompat;

import java.lang.reflect.Constructor;

/***
SystemBarsController

Used to hide, show and style the status and navigation bars.

Uses WindowInsetsController on API 30+ and system UI visibility and window flags below.
***/
public final class SystemBarsController {

	/* Fields */
	public final ControllerBase impl;


	/* Methods */

	public SystemBarsController(Window window, View view) {
		// A single keyboard controller is shared by every impl; IME show and hide go through it.
		SoftwareKeyboardControllerCompat keyboardHelper = new SoftwareKeyboardControllerCompat(view);
		// The SDK check fixes impl for the object's lifetime. Below API 30 the light-navigation
		// subclass is used, so both light status and light navigation styling are handled through
		// window and system UI flags on those devices.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			impl = new InsetsControllerImpl(window, this, keyboardHelper);
		} else {
			impl = new LightNavControllerImpl(window, keyboardHelper);
		}
	}
	
	/**
	 * Initializes a {@code SystemBarsController} for devices running API 30 (R) or later.
	 *
	 * @param controller The {@code WindowInsetsController} to operate on.
	 */
	@Deprecated
	public SystemBarsController(WindowInsetsController controller) {
		// Without a Window, the impl's window field stays null, so light-bar changes go only
		// through setSystemBarsAppearance and no system UI flags are touched.
		impl = new InsetsControllerImpl(controller, this, keyboardController(controller));
	}
	
	/**
	 * androidx.core keeps the WindowInsetsController form of SoftwareKeyboardControllerCompat
	 * package-private, so it is reached by reflection.
	 */
	public static SoftwareKeyboardControllerCompat keyboardController(WindowInsetsController controller) {
		// getDeclaredConstructor finds the non-public constructor and setAccessible lets
		// newInstance call it. Any reflective failure, such as the constructor being absent,
		// surfaces as an unchecked IllegalStateException that wraps the cause.
		try {
			Constructor<SoftwareKeyboardControllerCompat> constructor =
					SoftwareKeyboardControllerCompat.class.getDeclaredConstructor(WindowInsetsController.class);
			constructor.setAccessible(true);
			return constructor.newInstance(controller);
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException(exception);
		}
	}

	@Deprecated
	public static SystemBarsController toCompat(WindowInsetsController controller) {
		// Builds a new controller and a new keyboard helper on every call; nothing is cached per
		// WindowInsetsController.
		return new SystemBarsController(controller);
	}

	public void hide(int types) {
		impl.hide(types);
	}

	public boolean isLightStatusBar() {
		// Below API 30 the answer comes straight from the decor view's light-status system UI
		// flag.
		return impl.isLightStatusBar();
	}

	public void setLightNavigationBar(boolean isLight) {
		impl.setLightNavigationBar(isLight);
	}

	public void setLightStatusBar(boolean isLight) {
		impl.setLightStatusBar(isLight);
	}

	/**
	 * Sets how the system bars should behave in response to user interaction.
	 *
	 * @param behavior The desired system bar behavior.
	 */
	public void setBehavior(int behavior) {
		impl.setBehavior(behavior);
	}

	/**
	 * Shows one or more of the system bars.
	 *
	 * @param types A bit mask of insets sources to show.
	 */
	public void show(int types) {
		impl.show(types);
	}


	/* Classes */
	public static class ControllerBase {
		/**
		 * Each method here throws a NullPointerException through throw null, so a call fails at
		 * run time when it reaches a method the chosen subclass does not override.
		 */
		public void hide(int types) {
			throw null;
		}

		public boolean isLightStatusBar() {
			throw null;
		}

		public void setLightNavigationBar(boolean isLight) {
			throw null;
		}

		public void setLightStatusBar(boolean isLight) {
			throw null;
		}

		public void setBehavior(int behavior) {
			throw null;
		}

		public void show(int types) {
			throw null;
		}
	}

	/**
	 * Uses WindowInsetsController. The IME type is split off and handled by SoftwareKeyboardControllerCompat.
	 */
	public static class InsetsControllerImpl extends ControllerBase {

		/* Fields */
		public final SimpleArrayMap<Object, WindowInsetsController.OnControllableInsetsChangedListener> listeners = new SimpleArrayMap<Object, WindowInsetsController.OnControllableInsetsChangedListener>();
		/**
		 * All bar calls go to this controller; keyboard show and hide never reach it because the
		 * IME bit is masked off first.
		 */
		public final WindowInsetsController controller;
		public final SystemBarsController compat;
		public final SoftwareKeyboardControllerCompat keyboardHelper;
		// Set only when constructed from a Window
		public Window window;


		/* Methods */
		public InsetsControllerImpl(Window window, SystemBarsController compat, SoftwareKeyboardControllerCompat keyboardHelper) {
			// Delegates first, then records the window, which turns on the extra decor-view flag
			// updates in the light-bar setters.
			this(window.getInsetsController(), compat, keyboardHelper);
			this.window = (window);
		}

		public InsetsControllerImpl(WindowInsetsController controller, SystemBarsController compat, SoftwareKeyboardControllerCompat keyboardHelper) {
			this.controller = controller;
			this.compat = compat;
			this.keyboardHelper = keyboardHelper;
		}

		@Override
		public void hide(int types) {
			// Example: for types = statusBars | ime, the keyboard is hidden through keyboardHelper
			// and only statusBars is passed to the controller; with ime alone, controller.hide
			// still runs, with 0.
			if ((types & WindowInsets.Type.ime()) != 0) {
				keyboardHelper.hide();
			}
			controller.hide(types & ~WindowInsets.Type.ime());
		}

		@Override
		public boolean isLightStatusBar() {
			// No-op appearance update before reading the current appearance
			controller.setSystemBarsAppearance(0, 0);
			// Only the light-status bit of the appearance mask is tested; other appearance bits do
			// not affect the result.
			return (controller.getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) != 0;
		}

		@Override
		public void setLightNavigationBar(boolean isLight) {
			// The mask argument restricts the change to the light-navigation bit, so passing that
			// bit sets it and passing 0 clears it without disturbing other appearance bits. When a
			// window is known, the matching decor-view flag is kept in step.
			if (isLight) {
				if (window != null) {
					addSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				}
				controller.setSystemBarsAppearance(
						WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
						WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
				);
			} else {
				if (window != null) {
					clearSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				}
				controller.setSystemBarsAppearance(
						0,
						WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
				);
			}
		}

		@Override
		public void setLightStatusBar(boolean isLight) {
			// Same pattern as setLightNavigationBar, applied to the light-status appearance bit
			// and its decor-view flag.
			if (isLight) {
				if (window != null) {
					addSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}
				controller.setSystemBarsAppearance(
						WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
						WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
				);
			} else {
				if (window != null) {
					clearSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}
				controller.setSystemBarsAppearance(
						0,
						WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
				);
			}
		}

		/**
		 * Sets how the system bars should behave in response to user interaction.
		 *
		 * @param behavior The desired system bar behavior.
		 */
		@Override
		public void setBehavior(int behavior) {
			controller.setSystemBarsBehavior(behavior);
		}

		/**
		 * Shows one or more of the system bars.
		 *
		 * @param types A bit mask of insets sources to show.
		 */
		@Override
		public void show(int types) {
			if ((types & WindowInsets.Type.ime()) != 0) {
				keyboardHelper.show();
			}
			// The IME bit is removed before controller.show, so whether the keyboard appears is
			// decided only by keyboardHelper.
			controller.show(types & ~WindowInsets.Type.ime());
		}

		/**
		 * Read-modify-write on the decor view's visibility flags. It needs a non-null window,
		 * which both callers check before calling.
		 */
		public void addSystemUiFlag(int flag) {
			final View view = window.getDecorView();
			final int visibilityFlags = view.getSystemUiVisibility();
			view.setSystemUiVisibility(visibilityFlags | flag);
		}

		public void clearSystemUiFlag(int flag) {
			final View view = window.getDecorView();
			final int visibilityFlags = view.getSystemUiVisibility();
			view.setSystemUiVisibility(visibilityFlags & ~flag);
		}
	}

	/**
	 * Maps inset type bits onto decor-view system UI flags and window flags for devices below API
	 * 30. It overrides only hide, show and setBehavior, so isLightStatusBar and the light-bar
	 * setters fall through to ControllerBase unless a subclass supplies them.
	 */
	public static class LegacyControllerImpl extends ControllerBase {

		/* Fields */
		public final Window window;
		public final SoftwareKeyboardControllerCompat keyboardHelper;


		/* Methods */
		public LegacyControllerImpl(Window window, SoftwareKeyboardControllerCompat keyboardHelper) {
			this.window = window;
			this.keyboardHelper = keyboardHelper;
		}

		@Override
		public void hide(int types) {
			// Walk every inset type bit up to 256
			for (int type = 1; type <= 256; type <<= 1) {
				// Example: types = 3 calls hideSingleBarType(1) and then hideSingleBarType(2).
				// Bits with no case in hideSingleBarType, such as 4, do nothing.
				if ((types & type) != 0) {
					hideSingleBarType(type);
				}
			}
		}

		@Override
		public void setBehavior(int behavior) {
			// A behavior value that matches no case leaves the immersive flags unchanged. Each
			// case leaves at most one of the two immersive flags set: touch clears both, swipe
			// keeps only IMMERSIVE, and transient swipe keeps only IMMERSIVE_STICKY.
			switch (behavior) {
				case WindowInsetsController.BEHAVIOR_SHOW_BARS_BY_TOUCH:
					clearSystemUiFlag(
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
						View.SYSTEM_UI_FLAG_IMMERSIVE
					);
				break;
				case WindowInsetsController.BEHAVIOR_SHOW_BARS_BY_SWIPE:
					clearSystemUiFlag(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
					addSystemUiFlag(View.SYSTEM_UI_FLAG_IMMERSIVE);
				break;
				case WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE:
					clearSystemUiFlag(View.SYSTEM_UI_FLAG_IMMERSIVE);
					addSystemUiFlag(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				break;
			}
		}

		@Override
		public void show(int types) {
			for (int type = 1; type <= 256; type <<= 1) {
				if ((types & type) != 0) {
					showSingleBarType(type);
				}
			}
		}

		/**
		 * Only bits 1, 2 and 8 have an effect. Hiding adds system UI flags but never changes
		 * window flags.
		 */
		public final void hideSingleBarType(int type) {
			switch (type) {
				case 1: // status bars
					addSystemUiFlag(View.SYSTEM_UI_FLAG_FULLSCREEN);
				break;
				case 2: // navigation bars
					addSystemUiFlag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				break;
				case 8: // IME
					keyboardHelper.hide();
				break;
			}
		}

		public final void showSingleBarType(int type) {
			switch (type) {
				case 1: // status bars
					clearSystemUiFlag(View.SYSTEM_UI_FLAG_FULLSCREEN);
					// Showing status bars also clears the window's FLAG_FULLSCREEN, which
					// hideSingleBarType never sets.
					clearWindowFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
				case 2: // navigation bars
					clearSystemUiFlag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
					break;
				case 8: // IME
					keyboardHelper.show();
				break;
			}
		}

		public void addSystemUiFlag(int flag) {
			final View view = window.getDecorView();
			final int visibilityFlags = view.getSystemUiVisibility();
			view.setSystemUiVisibility(visibilityFlags | flag);
		}

		public void clearSystemUiFlag(int flag) {
			final View view = window.getDecorView();
			final int visibilityFlags = view.getSystemUiVisibility();
			view.setSystemUiVisibility(visibilityFlags & ~flag);
		}

		public void addWindowFlag(int flag) {
			window.addFlags(flag);
		}

		public void clearWindowFlag(int flag) {
			window.clearFlags(flag);
		}
	}

	public static class LowProfileControllerImpl extends LegacyControllerImpl {

		/* Methods */
		public LowProfileControllerImpl(Window window, SoftwareKeyboardControllerCompat keyboardHelper) {
			super(window, keyboardHelper);
		}

		@Override
		public boolean isLightStatusBar() {
			// Reads the state straight from the decor view's flags, so it reflects any change to
			// FLAG_LIGHT_STATUS_BAR, not only changes made through this object.
			return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
		}

		@Override
		public void setLightStatusBar(boolean isLight) {
			if (isLight) {
				// Turning light on clears the translucent-status flag and requests system bar
				// backgrounds before adding the light flag. Turning it off only clears the light
				// flag and leaves both window flags as they are.
				clearWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				addWindowFlag(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				addSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			} else {
				clearSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
	}

	/**
	 * Adds light navigation bar support to the chain. This is the class the window constructor
	 * uses below API 30.
	 */
	public static class LightNavControllerImpl extends LowProfileControllerImpl {
		public LightNavControllerImpl(Window window, SoftwareKeyboardControllerCompat keyboardHelper) {
			super(window, keyboardHelper);
		}

		@Override
		public void setLightNavigationBar(boolean isLight) {
			if (isLight) {
				// Mirrors the status bar setter: light clears FLAG_TRANSLUCENT_NAVIGATION and adds
				// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS first, while off only clears the light flag.
				clearWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				addWindowFlag(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				addSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			} else {
				clearSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			}
		}
	}
}
