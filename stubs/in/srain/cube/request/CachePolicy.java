package in.srain.cube.request;

/**
 * Stand-in for the cube-sdk type of this name, which the served cube-sdk 1.0.44 lacks.
 * Both values ask the network every time; no answer is served from a cache.
 */
public enum CachePolicy {
	NONE, ALWAYS
}
