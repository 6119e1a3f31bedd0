package space.network.net.beans;

/**
 * The cached current forecast of a city (as stored by the weather cache).
 */
public class CurrentWeatherForecastsEntity {
    public String cityKey;
    public String WeatherIcon;
    public TemperatureEntity Temperature;

    public static class TemperatureEntity {
        public UnitValue Imperial;
    }

    public static class UnitValue {
        public String Value;
    }
}
