package com.fenlenex.filemanager.internet;

/**
 * Builds request URLs for city lookup, weather and alerts. Each method takes a country code such
 * as CN or JP and returns the complete URL string.
 */
public interface UrlBuilder {
  /**
   * 得到城市信息的列表
   *
   * @param cityName 城市名(GZ, Guangzhou...)
   * @param countryName  国家代码, 如 CN JP
   */
  public String findCityByName(String cityName,  String countryName, boolean engine);

  /** 根据geoLocation(geoposition)信息，得到城市信息 */
  public String findCityByGeoLocation(String geoLocation, String countryName, boolean engine);

  /** 根据LocationKey得到相关城市信息。 */
  public String findCityByLocationKey(String locationKey, String countryName, boolean engine);

  /** 根据邮编(postal, zipCode) */
  public String findCityByPostal(String zipCode, String countryName, boolean engine);

  /** 当前天气怎么样. */
  public String currentWeatherUrl(String locationKey, String countryName, String details, String vt);

  /** 按小时的天气预报。*/
  public String forcastHourlyWeatherUrl(String locationKey, String countryName, String details, String vt);

  /** 按天的天气预报。*/
  public String forecastDailyWeatherUrl(String locationKey, String countryName, String details, String vt);

  /**
   * 获取天气的警告。
   *
   * @param locationKey 具体的地址编号。(locationKey)
   * @param countryName 国家代码, 如 CN JP
   */
  public String findAlertByLocationKey(String locationKey, String countryName, boolean details);

}
