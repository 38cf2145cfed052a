/*
 * Adds creation of a generic data source chosen by HTTP request type.
 */
package app.network;

import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.player.api.network.HttpRequestType;

public interface RequestDataSourceFactory extends DataSource.Factory {
    DataSource create(HttpRequestType requestType);
}
