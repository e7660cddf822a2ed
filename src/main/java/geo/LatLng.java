/*
 * A latitude and longitude pair held by a Value of type case 9. newBuilder hands D_2 a new point
 * at 0.0, 0.0, and the static setters write its fields directly.
 */
package geo;

import com.google.protobuf.D_2;
import com.google.protobuf.F_2;

public class LatLng extends F_2 {
    public double latitude;
    public double longitude;

    public static D_2 newBuilder() {
        return new D_2(new LatLng());
    }

    public static void setLatitude(LatLng target, double latitude) {
        target.latitude = latitude;
    }

    public static void setLongitude(LatLng target, double longitude) {
        target.longitude = longitude;
    }
}
