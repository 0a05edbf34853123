package com.peltator.goldenglass.chat.runtimepermissions;

/**
 * 获取权限的返回结果
 */
enum Permissions  {
		
		/**
		 * Result of a permission check; NOT_FOUND is kept separate from DENIED.
		 */
		GRANTED, // Indicates Permission granted 
        DENIED, // Indicates Permission denied 
        NOT_FOUND; // Indicates Permission not found in manifest
}
