package com.dratelor.xunwei.net_alarm.request.result;

/**
 * data of oss/get_ali_info: the cloud storage parameters {endpoint, id, secret, bucket}.
 */
public class ResultAliParam {
	private String endpoint;
	private String id;
	private String secret;
	private String bucket;

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getBucket() {
		return bucket;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	/**
	 * Leaves the secret out: it is logged.
	 */
	@Override
	public String toString() {
		return "ResultAliParam [endpoint=" + endpoint + ", id=" + id + ", bucket=" + bucket + "]";
	}
}
