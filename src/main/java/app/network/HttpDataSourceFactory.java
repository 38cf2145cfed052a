/*
 * Adds creation of an HTTP data source chosen by request type.
 */
package app.network;

import com.bitmovin.media3.datasource.HttpDataSource;
import com.bitmovin.player.api.network.HttpRequestType;

public interface HttpDataSourceFactory extends HttpDataSource.Factory {
    HttpDataSource create(HttpRequestType requestType);
}
