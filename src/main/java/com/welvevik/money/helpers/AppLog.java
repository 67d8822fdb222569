/*
 * Wraps android.util.Log and filters each message by a level bit and a module bit held in one int
 * mask. Each message gets a per-module tag and is prefixed with the caller's class, method and
 * line. The caller is found at a fixed stack depth, so the public log methods must be called
 * directly from the code being reported; an extra wrapper would shift the reported caller.
 * isLogEnabled runs before any stack walk, so disabled messages cost only a bit test.
 */
package com.welvevik.money.helpers;

import android.util.Log;

/**
 * Application wide logging utility.
 *
 */
public final class AppLog
{
    // logging levels
    public static final int LEVEL_NONE = 0;
    /**
     * Each level is a separate bit, so levels can be combined; LEVEL_NONE doubles as the zero
     * threshold in isLogEnabled.
     */
    public static final int LEVEL_ERROR = 1;
    public static final int LEVEL_WARN = 2;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_DEBUG = 8;
    public static final int LEVEL_VERBOSE = 16;
    
    // logging modules
    public static final int FLAG_UI = 32;
    /**
     * Module bits start at 32, above every level bit, so a level and a module never share a bit in
     * enabledFlags.
     */
    public static final int FLAG_HTTP = 64;
    public static final int FLAG_CONTROLLER = 128;
    public static final int FLAG_DATABASE = 256;
    
    //
    // default tag
    private static final String DEFAULT_TAG = "AmberMoney";
    
    //
    // module specific tags
    private static final String UI_TAG = DEFAULT_TAG + ".UI";
    private static final String HTTP_TAG = DEFAULT_TAG + ".HTTP";	
    private static final String CONTROLLER_TAG = DEFAULT_TAG + ".CONTROLLER";
    private static final String DATABASE_TAG = DEFAULT_TAG + ".DATABASE";
            
    /**
     * Produces SimpleClass.method:line message, for example "MainActivity.onCreate:42 started".
     */
    private static final String STACK_FORMAT = "%s.%s:%d %s";
    private static final String TRACE_TAG = "trace";

    private static int enabledFlags = LEVEL_NONE;

    // all levels and all modules except HTTP are enabled
    static {
        // After this block enabledFlags is 1+2+4+8+16+32+128+256 = 447. The HTTP bit, 64, stays
        // clear.
        enabledFlags |= LEVEL_ERROR;
        enabledFlags |= LEVEL_WARN;
        enabledFlags |= LEVEL_INFO;
        enabledFlags |= LEVEL_DEBUG;
        enabledFlags |= LEVEL_VERBOSE;

        enabledFlags |= FLAG_UI;
        enabledFlags |= FLAG_CONTROLLER;
        enabledFlags |= FLAG_DATABASE;        
    }
	
    /**
     * Format message to caller information
     * 
     * @param caller
     * @param message
     */
    private static String formatStackMessage(final StackTraceElement caller, String message)
    {
        return String.format(STACK_FORMAT, simpleClassName(caller.getClassName()), caller.getMethodName(), caller.getLineNumber(), message);
    }

    /**
     * Find last part of class name, e.g. com.example.MainActivity -> MainActivity
     * 
     * @param name
     */
    private static String simpleClassName(String name)
    {
    	String simple = name;
    	
        int lastDot = name.lastIndexOf('.');
        // Requires a dot after position 0. A name without a dot, or with only a leading dot, is
        // returned whole. ++lastDot skips the dot itself, so "com.example.Main" becomes "Main".
        if (lastDot > 0) {
        	simple = name.substring(++lastDot);
        }
        
        return simple;
    }
    
    /**
     * Renders {"a","b"} as "[a,b,]" with a trailing comma, an empty array as "[]", and null as
     * "null".
     */
    public static String arrayToString(Object[] args)
    {
		StringBuilder b = new StringBuilder();

		if (args == null) {
			b.append("null");
		}
		else {
			b.append('[');
			for (Object arg : args) {
				b.append(arg).append(',');
			}
			b.append(']');
		}

		return b.toString();
	}
        
    public static void logDefaultCallStack()
    {
    	// Always prints at ERROR level under the default tag, bypassing enabledFlags.
    	AppLog.printCallStack(DEFAULT_TAG, Log.ERROR);
    }
    
    /**
     * Log caller location to LOG.v
     *
     */
    public static void logTrace(int module)
    {
        if(isLogEnabled(LEVEL_VERBOSE, module)) {
			Log.v(tagFor(module), formatStackMessage(getCaller(), TRACE_TAG));
		}
    }
    
    /**
     * Logs message in LOG.d
     *
     * @param message
     */
    public static void logDebug(int module, String message)
    {
        if(isLogEnabled(LEVEL_DEBUG, module)) {
			Log.d(tagFor(module), formatStackMessage(getCaller(), message));
		}
    }
    
    /**
     * Logs message and throwable information in LOG.e
     *
     * @param message
     * @param exception
     */
    public static void logError(int module, String message, Throwable exception)
    {
        if(isLogEnabled(LEVEL_ERROR, module)) {
			Log.e(tagFor(module), formatStackMessage(getCaller(), message), exception);
		}
    }

    /**
     * Logs message in LOG.e
     *
     * @param message
     */
    public static void logErrorMessage(int module, String message)
    {
        if(isLogEnabled(LEVEL_ERROR, module)) {
			Log.e(tagFor(module), formatStackMessage(getCaller(), message));
		}
    }
    
    /**
     * Logs throwable information in LOG.e
     *
     * @param exception
     */
    public static void logException(int module, Throwable exception)
    {
        if(isLogEnabled(LEVEL_ERROR, module)) {
			// The message is the exception's class name; the throwable itself is passed to Log for
			// its stack trace.
			Log.e(tagFor(module), formatStackMessage(getCaller(), exception.getClass().getName()), exception);
		}
    }

    /**
     * Logs message to LOG.w
     *
     * @param message
     */
    public static void logWarning(int module, String message)
    {
        if(isLogEnabled(LEVEL_WARN, module)) {
			Log.w(tagFor(module), formatStackMessage(getCaller(), message));
		}
    }
    
	/**
	 * Dump current stack at specified level
	 * 
	 * @param logTag
	 * @param level
	 */
	public static void printCallStack(String logTag, int level) 
	{
		// Frame 4 is logged first on its own line, then every deeper frame from index 5 as
		// File.method:line->. The index depends on how many frames sit above the requested point,
		// so calling through logDefaultCallStack starts one frame higher than calling directly.
		final StackTraceElement[] trace = Thread.currentThread().getStackTrace();

		// A null tag falls back to the default tag.
		if (logTag == null) {
			logTag = DEFAULT_TAG;
		}
		
		Log.println(level, logTag, trace[4].toString());

		StringBuilder b = new StringBuilder();
		String lastName = null;
		for (int i = 5; i < trace.length; i++) {

			String name = trace[i].getFileName();
			int pos = name == null ? -1 : name.indexOf(".java");
			if (pos >= 0) {
				name = name.substring(0, pos);
			}

			if (lastName != null && lastName.equals(name)) {
			}

			b.append(name);
			b.append(".").append(trace[i].getMethodName()).append(":").append(trace[i].getLineNumber()).append("->");
			Log.println(level, logTag, b.toString());
			// Clears the builder after each frame, so each log line holds exactly one frame.
			b.setLength(0);

			lastName = name;
		}
	}
	
    /**
     * Check if logging is enabled for the given level and module.
     * 
     * @param level one of LEVEL_* flags
     * @param module one of FLAG_* flags
     *
     * @return true if we are logging messages at given level for given module, false otherwise
     */
	private static boolean isLogEnabled(int level, int module)
    {
		boolean isEnable = false;
		
        // Both bits must be set. For example, logDebug with FLAG_DATABASE gives 447&256 = 256 and
        // 447&8 = 8, so it logs. With FLAG_HTTP, 447&64 = 0, so it does not.
        if ((enabledFlags & module) > LEVEL_NONE) {
        	isEnable = (enabledFlags & level) > LEVEL_NONE;
       	}
        
        return isEnable;
    }

	private static StackTraceElement getCaller()
	{
		// Index 4 assumes a fixed set of frames above the caller: the runtime's stack-trace
		// frames, getCaller and the public log method.
		return Thread.currentThread().getStackTrace()[4];
	}

	private static String tagFor(int module)
	{
		String tag = DEFAULT_TAG; 
		
		// Matches single module values only; a combined or unknown module value falls back to
		// DEFAULT_TAG.
		switch (module) {
		case FLAG_UI:
			tag = UI_TAG;
			break;

		case FLAG_HTTP:
			tag = HTTP_TAG;
			break;

		case FLAG_CONTROLLER:
			tag = CONTROLLER_TAG; 
			break;
			
		case FLAG_DATABASE:
			tag = DATABASE_TAG;
			break;
		}
		return tag;
	}
}
