/*
 * Holds a version-check reply: BaseBean's fields plus one nested Data record with a status,
 * message, url and version string, reached through getData.
 */
package app.brinovan.com.vip.update;

import app.brinovan.com.vip.bean.BaseBean;

public class VersionBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        public int status;
        public String msg;
        public String url;
        public String version;

        @Override
        public String toString() {
            // The version field is left out of this text.
            return "Data{" +
                    "url='" + url + '\'' +
                    ", status=" + status +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "VersionBean{" +
                "data=" + data +
                '}';
    }
}
