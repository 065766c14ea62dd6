package in.srain.cube.request;

/**
 * Stand-in for the cube-sdk type of this name, which the served cube-sdk 1.0.44 lacks.
 * Called on the main thread when a request fails.
 */
public interface ErrorListener {
	void onError(IRequest<?> request, CubeError error);
}
