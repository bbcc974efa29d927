/*
 * Connects the platform handlers to the Mac OS X runtime through reflection, so the class needs
 * the com.apple.eawt API only at run time. initialize sets system properties. Each handler setter
 * fetches the shared eawt Application object, wraps the platform-neutral handler in a dynamic
 * proxy for the matching eawt handler interface, and registers it. A null handler passes a null
 * argument instead. Reflection failures are printed to standard error rather than thrown.
 */
package de.lorronix.inf.ti.swing;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * PlatformAdapter implementation for Mac OS X.
 */
public class MacAdapter extends PlatformAdapter {
    /**
     * Cached eawt Application instance; stays null until getEawtApplication first succeeds, and
     * all handler setters share it.
     */
    private Object eawtApplication = null;

    @Override
    public void initialize() {
        // Use the screen menu bar instead of a menu bar in the window.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        
        // The About menu name property is set only when an application name is available;
        // otherwise it is left untouched.
        String appName = getApplicationName();
        if (appName != null) {
            System.setProperty("com.apple.mrj.application.apple.menu.about.name", appName);
        }
    }

    /**
     * Calls the static getApplication factory once and caches the result. If the eawt classes are
     * absent, this throws and the calling setter's catch block reports the failure.
     */
    private Object getEawtApplication() throws Exception {
        if (eawtApplication == null) {
            Class<?> clazz = Class.forName("com.apple.eawt.Application");
            Method factoryMethod = clazz.getDeclaredMethod("getApplication");
            eawtApplication = factoryMethod.invoke(null);
        }
        return eawtApplication;
    }

    @Override
    public void setAboutHandler(final AboutHandler handler) {
        try {
            Object app = getEawtApplication();
            Class<?> aboutHandlerClass = Class.forName("com.apple.eawt.AboutHandler");
            Method setAboutHandlerMethod =
                app.getClass().getDeclaredMethod("setAboutHandler", aboutHandlerClass);
            if (handler == null) {
                // A one-element array holding null passes a single null argument. Passing null
                // itself as the varargs array would mean no arguments, which does not match the
                // one-parameter method.
                setAboutHandlerMethod.invoke(app, new Object[1]);
            } else {
                // The proxy ignores which interface method was called and its arguments; each call
                // simply runs the handler and returns null.
                InvocationHandler ih = (proxy, method, args) ->  {
                    handler.invoke();
                    return null;
                };
                // The proxy uses this class's loader and implements only the eawt handler
                // interface that was looked up above.
                Object proxy = Proxy.newProxyInstance(MacAdapter.class.getClassLoader(),
                        new Class[] {aboutHandlerClass}, ih);
                setAboutHandlerMethod.invoke(app, proxy);
            }
        } catch (Exception e) {
            System.err.println("Installing about handler failed.");
            e.printStackTrace(System.err);
        }
    }
    
    @Override
    public void setPreferencesHandler(final PreferencesHandler handler) {
        try {
            Object app = getEawtApplication();
            Class<?> handlerClass = Class.forName("com.apple.eawt.PreferencesHandler");
            Method setHandlerMethod =
                app.getClass().getDeclaredMethod("setPreferencesHandler", handlerClass);
            if (handler == null) {
                setHandlerMethod.invoke(app, new Object[1]);
            } else {
                InvocationHandler ih = (proxy, method, args) ->  {
                    handler.invoke();
                    return null;
                };
                Object proxy = Proxy.newProxyInstance(MacAdapter.class.getClassLoader(), 
                        new Class[] {handlerClass}, ih);
                setHandlerMethod.invoke(app, proxy);
            }
        } catch (Exception e) {
            System.err.println("Installing preferences handler failed.");
            e.printStackTrace(System.err);
        }
    }

    @Override
    public void setQuitHandler(final QuitHandler handler) {
        try {
            Object app = getEawtApplication();
            Class<?> handlerClass = Class.forName("com.apple.eawt.QuitHandler");
            Method setHandlerMethod = app.getClass().getDeclaredMethod("setQuitHandler",
                    handlerClass);
            if (handler == null) {
                setHandlerMethod.invoke(app, new Object[1]);
            } else {
                InvocationHandler ih = (proxy, method, args) ->  {
                    // The second argument must be the QuitResponse object; these asserts only run
                    // when assertions are enabled.
                    assert args.length >= 2;
                    Class<?> responseClass = Class.forName("com.apple.eawt.QuitResponse");
                    assert responseClass.isInstance(args[1]);
                    // The handler's result decides the reply: true calls performQuit and false
                    // calls cancelQuit on the response object.
                    boolean canQuit = handler.invoke();
                    if (canQuit) {
                        Method qm = responseClass.getDeclaredMethod("performQuit");
                        qm.invoke(args[1]);
                    } else {
                        Method qm = responseClass.getDeclaredMethod("cancelQuit");
                        qm.invoke(args[1]);
                    }
                    return null;
                };
                Object proxy = Proxy.newProxyInstance(MacAdapter.class.getClassLoader(), 
                        new Class[] {handlerClass}, ih);
                setHandlerMethod.invoke(app, proxy);
            }
        } catch (Exception e) {
            System.err.println("Installing quit handler failed.");
            e.printStackTrace(System.err);
        }
    }

    @Override
    protected Object getDefaultProperty(PlatformProperty property) {
        // The four listed properties return FALSE; every other property uses the superclass
        // default.
        switch (property) {
        // Menu entries provided by the platform and mnemonics are off.
        case MENU_CONTAINS_ABOUT:
        case MENU_CONTAINS_PREFERENCES:
        case MENU_CONTAINS_QUIT:
        case SHOW_MNEMONICS:
            return Boolean.FALSE;

        // Use defaults from PlatformAdapter for everything else.
        default:
            return super.getDefaultProperty(property);
        }
    }

}
