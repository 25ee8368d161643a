package cn.obvizo.library.event

/**
 * 部门信息变化
 */
data class DepartUpdatedEvent(
        val corpId: String,
        val departId: String
)
