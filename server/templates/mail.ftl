<#ftl output_format="HTML">
<#-- Mail (mail = TemplateDataMail): header fields and attachment list, then the HTML or plain text body -->
<!DOCTYPE html>
<html ${mail.htmlAttributes?no_esc}>
<head>
<meta charset="UTF-8">
${mail.head?no_esc}
<style>
  table.mimefen-mail-header { font-family: sans-serif; font-size: 10pt; border-collapse: collapse;
                              border-bottom: 1px solid #999999; margin-bottom: 12px; width: 100%; }
  table.mimefen-mail-header th { text-align: left; vertical-align: top; white-space: nowrap; padding: 1px 8px 1px 0; }
  table.mimefen-mail-header td { vertical-align: top; padding: 1px 0; width: 100%; word-break: break-word; }
  .mimefen-mail-plain { white-space: pre-wrap; word-wrap: break-word; font-family: monospace; }
<#if mail.resizeImages>
  img { max-width: <#if mail.imagesMaxWidth == "0" || mail.imagesMaxWidth == "">100%<#else>${mail.imagesMaxWidth}px</#if>; height: auto; }
</#if>
<#if mail.resizeTables>
  table { max-width: 100%; }
</#if>
</style>
</head>
<body ${mail.bodyAttributes?no_esc}>
<table class="mimefen-mail-header">
  <tr><th>From:</th><td>${mail.from}</td></tr>
<#if mail.date?has_content>
  <tr><th>Sent:</th><td>${mail.date}</td></tr>
</#if>
  <tr><th>To:</th><td>${mail.to}</td></tr>
<#if mail.cc?has_content>
  <tr><th>Cc:</th><td>${mail.cc}</td></tr>
</#if>
  <tr><th>Subject:</th><td>${mail.subject}</td></tr>
<#if mail.attachments?has_content>
  <tr><th>Attachments:</th><td><#list mail.attachments as attachment>${attachment.fileName}<#if (attachment.size > 0)> (${(attachment.size / 1024)?ceiling} KB)</#if><#sep>; </#list></td></tr>
</#if>
</table>
<#if mail.isPlain>
<div class="mimefen-mail-plain">${mail.body}</div>
<#else>
${mail.body?no_esc}
</#if>
</body>
</html>
