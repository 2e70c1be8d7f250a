/*
 * Holds one location's forecast values: an altitude string, latitude and longitude as doubles, and
 * one object per measured quantity. The fields are package-private, so Location$$TypeAdapter in
 * the same package reads and writes them directly. The getters and setters do nothing beyond plain
 * return and assignment.
 */
package com.core.nautical.weather.model.rest;

public class Location {
    /**
     * Kept as raw attribute text; null means the attribute was absent, and toXml then leaves it
     * out.
     */
    String altitude;
    /**
     * Each object-typed field is null until set, and a null one is skipped when the Location is
     * written to XML.
     */
    MaxTemperature maxTemperature;
    Symbol symbol;
    HighClouds highClouds;
    WindGust windGust;
    /**
     * A primitive, so it can never be null: a Location read without a latitude attribute reports
     * 0.0, the same as a real latitude of zero.
     */
    double latitude;
    WindProbability windProbability;
    Pressure pressure;
    Cloudiness cloudiness;
    SymbolProbability symbolProbability;
    AreaMaxWindSpeed areaMaxWindSpeed;
    Precipitation precipitation;
    LowClouds lowClouds;
    TemperatureProbability temperatureProbability;
    MinTemperature minTemperature;
    Temperature temperature;
    MediumClouds mediumClouds;
    Humidity humidity;
    DewpointTemperature dewpointTemperature;
    WindDirection windDirection;
    WindSpeed windSpeed;
    /**
     * Like latitude, this defaults to 0.0 when absent and is written by toXml whether or not it
     * was ever set.
     */
    double longitude;
    Fog fog;

    public MaxTemperature getMaxTemperature() {
        return maxTemperature;
    }

    /**
     * No checks are made; passing null removes the maxTemperature child from any later XML output.
     */
    public void setMaxTemperature(MaxTemperature maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public String getAltitude() {
        return altitude;
    }

    /**
     * Accepts any string, numeric or not, since the adapter writes it back unchanged.
     */
    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
    }

    public HighClouds getHighClouds() {
        return highClouds;
    }

    public void setHighClouds(HighClouds highClouds) {
        this.highClouds = highClouds;
    }

    public WindGust getWindGust() {
        return windGust;
    }

    public void setWindGust(WindGust windGust) {
        this.windGust = windGust;
    }

    /**
     * Returns 0.0 both for an unset value and for a genuine zero, so callers cannot tell the two
     * apart.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public WindProbability getWindProbability() {
        return windProbability;
    }

    public void setWindProbability(WindProbability windProbability) {
        this.windProbability = windProbability;
    }

    public Pressure getPressure() {
        return pressure;
    }

    public void setPressure(Pressure pressure) {
        this.pressure = pressure;
    }

    public Cloudiness getCloudiness() {
        return cloudiness;
    }

    public void setCloudiness(Cloudiness cloudiness) {
        this.cloudiness = cloudiness;
    }

    public SymbolProbability getSymbolProbability() {
        return symbolProbability;
    }

    public void setSymbolProbability(SymbolProbability symbolProbability) {
        this.symbolProbability = symbolProbability;
    }

    public AreaMaxWindSpeed getAreaMaxWindSpeed() {
        return areaMaxWindSpeed;
    }

    public void setAreaMaxWindSpeed(AreaMaxWindSpeed areaMaxWindSpeed) {
        this.areaMaxWindSpeed = areaMaxWindSpeed;
    }

    public Precipitation getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(Precipitation precipitation) {
        this.precipitation = precipitation;
    }

    public LowClouds getLowClouds() {
        return lowClouds;
    }

    public void setLowClouds(LowClouds lowClouds) {
        this.lowClouds = lowClouds;
    }

    public TemperatureProbability getTemperatureProbability() {
        return temperatureProbability;
    }

    public void setTemperatureProbability(TemperatureProbability temperatureProbability) {
        this.temperatureProbability = temperatureProbability;
    }

    public MinTemperature getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(MinTemperature minTemperature) {
        this.minTemperature = minTemperature;
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public void setTemperature(Temperature temperature) {
        this.temperature = temperature;
    }

    public MediumClouds getMediumClouds() {
        return mediumClouds;
    }

    public void setMediumClouds(MediumClouds mediumClouds) {
        this.mediumClouds = mediumClouds;
    }

    public Humidity getHumidity() {
        return humidity;
    }

    public void setHumidity(Humidity humidity) {
        this.humidity = humidity;
    }

    public DewpointTemperature getDewpointTemperature() {
        return dewpointTemperature;
    }

    public void setDewpointTemperature(DewpointTemperature dewpointTemperature) {
        this.dewpointTemperature = dewpointTemperature;
    }

    public WindDirection getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(WindDirection windDirection) {
        this.windDirection = windDirection;
    }

    public WindSpeed getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(WindSpeed windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Fog getFog() {
        return fog;
    }

    /**
     * Setting null here, as with each object-typed setter, drops that element from later output.
     */
    public void setFog(Fog fog) {
        this.fog = fog;
    }
}
