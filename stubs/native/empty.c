/* Stand-in for the engine's native libraries that the Java side only loads (libxzlib, libmono,
 * libmain, libunity): they export nothing the Java code calls. */
