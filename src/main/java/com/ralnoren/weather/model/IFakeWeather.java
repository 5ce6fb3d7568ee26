/*
 * Declares read access to one weather snapshot: basic data, current conditions, daily and hourly
 * forecasts, suggestions and a FakeAqi record.
 */
package com.ralnoren.weather.model;

import java.util.List;

public interface IFakeWeather {
    FakeWeather.FakeBasic getFakeBasic();

    FakeWeather.FakeNow getFakeNow();

    List<FakeWeather.FakeForecastDaily> getFakeForecastDaily();

    List<FakeWeather.FakeForecastHourly> getFakeForecastHourly();

    List<FakeWeather.FakeSuggestion> getFakeSuggestion();

    FakeWeather.FakeAqi getFakeAqi();
}
