<#ftl output_format="HTML">
<#-- Plain text (text = TemplateDataText). text.textHighlight holds the display settings of the request
     (fontSize, fontOrigin, fontFamily, wordBreak, lineNumbers, lineHeight, color); with fontOrigin "folder" the
     font file is taken from the "fonts" folder below text.basePath (the template folder). -->
<#assign th = text.textHighlight>
<#assign fontFamily = th.fontFamily!"">
<#assign folderFont = (th.fontOrigin!"") == "folder" && fontFamily?has_content>
<#assign wordBreak = th.wordBreak!"auto">
<#assign lineNumbers = (th.lineNumbers!"false") == "true">
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<style>
<#if folderFont>
  @font-face { font-family: "mimefen-text"; src: url("${text.basePath}fonts/${fontFamily}"); }
</#if>
  body { margin: 0; }
  pre { margin: 0;
        font-family: <#if folderFont>"mimefen-text", <#elseif fontFamily?has_content>"${fontFamily}", </#if>"Source Han Sans", monospace;
        font-size: ${th.fontSize!"10px"}; line-height: ${th.lineHeight!"12px"}; color: ${th.color!"#000000"};
        white-space: <#if wordBreak == "none">pre<#else>pre-wrap</#if>;
        word-break: <#if wordBreak == "all">break-all<#else>normal</#if>;
        overflow-wrap: <#if wordBreak == "auto">anywhere<#else>normal</#if>; }
  pre .line { counter-increment: line; }
  pre .line::before { content: counter(line); display: inline-block; width: 4em; margin-right: 1em;
                      text-align: right; color: #888888; }
</style>
</head>
<body>
<#if lineNumbers>
<pre><#list text.content?split("\n") as line><span class="line">${line}</span>
</#list></pre>
<#else>
<pre>${text.content}</pre>
</#if>
</body>
</html>
