package in.srain.cube.request;

/**
 * Stand-in for the cube-sdk type of this name, which the served cube-sdk 1.0.44 lacks.
 * errcode: 1000 timeout, 1001 bad URL, 1002 no network, 1004 network or server error,
 * 1005 answer not in the expected form, 1006 the server's errcode was not 0 (errmsg is the server's).
 */
public class CubeError {
	public int errcode;
	public String errmsg;

	public CubeError(int errcode, String errmsg) {
		this.errcode = errcode;
		this.errmsg = errmsg;
	}

	@Override
	public String toString() {
		return "CubeError [errcode=" + errcode + ", errmsg=" + errmsg + "]";
	}
}
