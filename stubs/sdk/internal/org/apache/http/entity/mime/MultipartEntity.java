/* Stand-in for the SDK-repackaged httpmime MultipartEntity: the served httpmime 4.1 class under its internal name. */
package internal.org.apache.http.entity.mime;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
	public MultipartEntity() {
		super();
	}
}
