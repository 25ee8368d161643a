package cn.obvizo.library.event

import cn.obvizo.library.bo.CorpInfo

/**
 * 企业认证管理员审核记录
 */

data class CorpCertificationLicensingEvent(
  val corp: CorpInfo
)
