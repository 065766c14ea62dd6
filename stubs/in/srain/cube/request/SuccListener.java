package in.srain.cube.request;

import org.json.JSONObject;

/**
 * Stand-in for the cube-sdk type of this name, which the served cube-sdk 1.0.44 lacks.
 * Called on the main thread with the answer's data mapped onto the result class T.
 */
public interface SuccListener<T> {
	void onSuccess(IRequest<?> request, T result);

	void onSuccess(IRequest<?> request, JSONObject jo);
}
