package cn.obvizo.library.event

/**
 * 部门超级管理员改变事件
 */
class DepartSuperAdminChangeEvent
