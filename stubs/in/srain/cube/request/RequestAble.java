package in.srain.cube.request;

/**
 * Stand-in for the cube-sdk type of this name, which the served cube-sdk 1.0.44 lacks.
 * Marks an owner of requests (an activity or fragment): Request.cancel(owner) drops all its requests.
 */
public interface RequestAble {
}
