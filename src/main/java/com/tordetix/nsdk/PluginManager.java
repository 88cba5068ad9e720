/*
 * A lazily created singleton that turns plugin type keys into class names and keeps one instance
 * per class. createPlugin looks the type up in pluginClassNames, then calls the class's
 * no-argument constructor reflectively. It caches the object by class name and returns the cached
 * object on later calls.
 */
package com.tordetix.nsdk;

import com.tordetix.nsdk.exception.NSdkException;
import com.tordetix.nsdk.tool.NSdkLogger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Plugin管理器
 *
 */
public final class PluginManager
{
	Map<String, String> pluginClassNames;
	private Map<String, Object> instances = null;
	private NSdkLogger logger = null;
	private static PluginManager instance;

	private PluginManager()
	{
		this.logger = NSdkLogger.getInstance();
		this.instances = new HashMap<String, Object>();
		this.pluginClassNames = new HashMap<String, String>();
	}

	public static PluginManager getInstance()
	{
		if (null == instance) {
			instance = new PluginManager();
		}

		return instance;
	}

	private String getClassName(String type)
	{
		if(hasPlugin(type)){
			return pluginClassNames.get(type);
		}
		return null;
	}

	public boolean hasPlugin(String type)
	{
		if(pluginClassNames == null){
			return false;
		}else{
			return pluginClassNames.containsKey(type);
		}
	}

	public Object createPlugin(String type) throws NSdkException
	{
		// An unknown type is logged and returns null instead of throwing, and so is a class that
		// cannot be found.
		if ( !hasPlugin(type))
		{
			this.logger.infoRouted("Not support plugin type:" + type);
			return null;
		}

		String className = "";
		Class<?> klass = null;
		try
		{
			className = getClassName(type);
			if (className == null){
				return null;
			}

			// Instances are keyed by class name, so two types mapped to the same class share one
			// object.
			if (instances.containsKey(className) && instances.get(className) != null){
				return instances.get(className);
			}

			klass = Class.forName(className);
			Constructor<?> constructor = klass.getDeclaredConstructor();

			Object plugin = constructor.newInstance();

			instances.put(className, plugin);
			return plugin;

		} catch (ClassNotFoundException e) {
			this.logger.errorWithThrowable("The class \"" + className + "\" not found:", e);
			return null;
		} catch (Exception e) {
			// Any other reflection failure, such as a missing no-argument constructor or a
			// constructor that throws, is wrapped in NSdkException.
			throw new NSdkException(klass.getName() + " no such constructor():", e);
		}
	}
}
