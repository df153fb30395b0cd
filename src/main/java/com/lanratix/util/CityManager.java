package com.lanratix.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 当前城市. There is no positioning service here: the current city stays 北京 (110000), and a
 * location request reports it to the listener on the main thread.
 */
public class CityManager
{
	private static CityManager instance;

	private City currentCity = new City("北京", "110000");
	private LocationListener listener;

	public interface LocationListener
	{
		void onLocated(City city);
	}

	public static class City
	{
		private final String name;
		private final String code;

		City(String name, String code)
		{
			this.name = name;
			this.code = code;
		}

		public String getName()
		{
			return name;
		}

		public String getCode()
		{
			return code;
		}
	}

	public static synchronized CityManager getInstance()
	{
		if (instance == null)
			instance = new CityManager();
		return instance;
	}

	public City getCurrentCity()
	{
		return currentCity;
	}

	public void startLocation(LocationListener l)
	{
		listener = l;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
					listener.onLocated(currentCity);
			}
		});
	}

	public void stopLocation()
	{
		listener = null;
	}
}
