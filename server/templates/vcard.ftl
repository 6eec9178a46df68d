<#ftl output_format="HTML">
<#-- vCard contacts (vcf = TemplateDataVCard; vcf.objects are ez-vcard VCard objects) -->
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<style>
  body { font-family: sans-serif; font-size: 10pt; }
  .card { border: 1px solid #999999; padding: 8px; margin-bottom: 12px; page-break-inside: avoid; }
  .card h2 { font-size: 13pt; margin: 0 0 6px 0; }
  .card th { text-align: left; vertical-align: top; white-space: nowrap; font-weight: normal; color: #555555;
             padding-right: 12px; }
  .card td { vertical-align: top; white-space: pre-wrap; }
</style>
</head>
<body>
<#list vcf.objects as card>
<div class="card">
  <h2>${(card.formattedName.value)!""}</h2>
  <table>
<#list card.organizations as organization>
    <tr><th>Organization</th><td>${organization.values?join(", ")}</td></tr>
</#list>
<#list card.titles as title>
    <tr><th>Title</th><td>${title.value!""}</td></tr>
</#list>
<#list card.telephoneNumbers as telephone>
    <tr><th>Phone</th><td>${telephone.text!(telephone.uri.number)!""}</td></tr>
</#list>
<#list card.emails as email>
    <tr><th>E-mail</th><td>${email.value!""}</td></tr>
</#list>
<#list card.addresses as address>
    <tr><th>Address</th><td>${[address.streetAddressFull!"", [address.postalCode!"", address.locality!""]?filter(s -> s?has_content)?join(" "), address.region!"", address.country!""]?filter(s -> s?has_content)?join("\n")}</td></tr>
</#list>
<#list card.urls as url>
    <tr><th>Web</th><td>${url.value!""}</td></tr>
</#list>
<#list card.notes as note>
    <tr><th>Note</th><td>${note.value!""}</td></tr>
</#list>
  </table>
</div>
</#list>
</body>
</html>
