// Stand-in for the media library's data source stream (outside code).
package datasource

class DataSourceStream
